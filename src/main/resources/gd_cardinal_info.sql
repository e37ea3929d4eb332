-- the parameter names of the grids: param_value stands for the default name param_name
create table gd_cardinal_info (
	param_name varchar(64) primary key,
	param_value varchar(64)
);
